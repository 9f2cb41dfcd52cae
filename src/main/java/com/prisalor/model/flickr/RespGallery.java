/*
 * Wraps a single Gallery in a public field and has no behavior.
 */
package com.prisalor.model.flickr;

public class RespGallery {
    
    public Gallery gallery;
}
