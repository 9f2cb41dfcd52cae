/*
 * Holds one song as read from a playlist answer. Every string field starts empty, so getters give
 * "" rather than null until a setter stores null. The album doubles as the CommonListEntity
 * section: setSection and setAlbum write the same field, so consecutive songs of one album fall
 * into one section.
 */
package com.prisalor.model;

/** A song of a music tab's playlist. Its section is its album. */
public class PlaylistItem extends CommonListEntity {

    private String id = "";
    private String title = "";
    private String artist = "";
    private String album = "";
    private String albumArt = "";
    private String previewUrl = "";
    /**
     * Kept exactly as read, like the tint color, header and background below; nothing here
     * interprets them.
     */
    private String itune = "";
    private String tintColor = "";
    private String header = "";
    private String background = "";

    /**
     * Holds a plain album name for the album bar; unlike the outer fields, its album starts as
     * null.
     */
    public static class AlbumItem {
        private String album;

        public String getAlbum() {
            return album;
        }

        public void setAlbum(String album) {
            this.album = album;
        }
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setSection(String section) {
        // Writes the album field, so changing the section also changes the album shown in rows.
        this.album = section;
    }

    @Override
    public String getSection() {
        return album;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getItune() {
        return itune;
    }

    public void setItune(String itune) {
        this.itune = itune;
    }

    public String getTintColor() {
        return tintColor;
    }

    public void setTintColor(String tintColor) {
        this.tintColor = tintColor;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
