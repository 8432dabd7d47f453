package com.example.offscreenvideorecorder.models;

/**
 * A plain object, not a SugarRecord, so Sugar never saves it. The selection flag lives only on the
 * instance.
 */
public class Video {

    private String offsc_videoName;

    /**
     * Boxed Long, so the duration can be null. Unboxing getVideoDuration() into a long then throws
     * NullPointerException.
     */
    private Long offsc_videoDuration;

    /**
     * The size is kept as a String, so comparing two sizes compares text: "9" comes after "10".
     */
    private String offsc_videoSize;

    private String offsc_videoUrl;

    private boolean offsc_isSelected;

    /**
     * Leaves every field null, or false for offsc_isSelected.
     */
    public Video() {

    }

    public Video(String offsc_videoName, Long offsc_videoDuration, String offsc_videoSize, String offsc_videoUrl, boolean offsc_isSelected) {
        this.offsc_videoName = offsc_videoName;
        this.offsc_videoDuration = offsc_videoDuration;
        this.offsc_videoSize = offsc_videoSize;
        this.offsc_videoUrl = offsc_videoUrl;
        this.offsc_isSelected = offsc_isSelected;
    }

    /**
     * @return the offsc_videoName
     */
    public String getVideoName() {
        return offsc_videoName;
    }

    /**
     * @param offsc_videoName the offsc_videoName to set
     */
    public void setVideoName(String offsc_videoName) {
        this.offsc_videoName = offsc_videoName;
    }

    /**
     * @return the offsc_videoDuration
     */
    public Long getVideoDuration() {
        return offsc_videoDuration;
    }

    /**
     * @param offsc_videoDuration the offsc_videoDuration to set
     */
    public void setVideoDuration(Long offsc_videoDuration) {
        this.offsc_videoDuration = offsc_videoDuration;
    }

    /**
     * @return the offsc_videoSize
     */
    public String getVideoSize() {
        return offsc_videoSize;
    }

    /**
     * @param offsc_videoSize the offsc_videoSize to set
     */
    public void setVideoSize(String offsc_videoSize) {
        this.offsc_videoSize = offsc_videoSize;
    }

    /**
     * @return the offsc_videoUrl
     */
    public String getVideoUrl() {
        return offsc_videoUrl;
    }

    /**
     * @param offsc_videoUrl the offsc_videoUrl to set
     */
    public void setVideoUrl(String offsc_videoUrl) {
        this.offsc_videoUrl = offsc_videoUrl;
    }

    /**
     * @return the offsc_isSelected
     */
    public boolean isSelected() {
        return offsc_isSelected;
    }

    /**
     * @param offsc_isSelected the offsc_isSelected to set
     */
    public void setSelected(boolean offsc_isSelected) {
        this.offsc_isSelected = offsc_isSelected;
    }
}
