/*
 * Holds one video entry, which VideoActivity's parser fills from an entry's yt:videoId, title,
 * published, media:description, media:thumbnail url and link href. Each field stays null until its
 * tag is seen, so an entry that lacks a tag leaves that field null.
 */
package data;

/**
 * One entry of the channel's video feed. data is its publish date.
 */
public class VdSVideo {

    private String title;
    /**
     * The raw published text, e.g. "2014-11-02T13:00:00+00:00", which is the form
     * Utility.showMonthAndDay reads.
     */
    private String data;
    private String description;
    /**
     * An id of this kind is what PlayerViewActivity reads from its "idVideo" extra and passes to
     * loadVideo.
     */
    private String idVideo;
    private String videoURL;
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIdVideo() {
        return idVideo;
    }

    public void setIdVideo(String idVideo) {
        this.idVideo = idVideo;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
