package com.prisalor.model.flickr;

/** A parsed photo gallery; RespGallery holds one. */
public class Gallery {
}
