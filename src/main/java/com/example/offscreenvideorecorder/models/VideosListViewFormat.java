/*
 * Holds a video-list display choice as two strings, a view type and a sort key, and extends
 * SugarRecord so the pair can be stored as a database row.
 */
package com.example.offscreenvideorecorder.models;

import com.orm.SugarRecord;

public class VideosListViewFormat extends SugarRecord {

    private String offsc_viewType;

    private String offsc_sortBy;

    /**
     * Leaves both fields null until they are set; Sugar ORM uses a no-argument constructor to
     * rebuild rows.
     */
    public VideosListViewFormat() {

    }

    /**
     * Stores both strings as given, without checks for null or allowed values.
     */
    public VideosListViewFormat(String offsc_viewType, String offsc_sortBy) {
        this.offsc_viewType = offsc_viewType;
        this.offsc_sortBy = offsc_sortBy;
    }

    /**
     * @return the offsc_viewType
     */
    public String getViewType() {
        return offsc_viewType;
    }

    /**
     * @param offsc_viewType the offsc_viewType to set
     */
    public void setViewType(String offsc_viewType) {
        this.offsc_viewType = offsc_viewType;
    }

    /**
     * @return the offsc_sortBy
     */
    public String getSortBy() {
        return offsc_sortBy;
    }

    /**
     * @param offsc_sortBy the offsc_sortBy to set
     */
    public void setSortBy(String offsc_sortBy) {
        this.offsc_sortBy = offsc_sortBy;
    }
}
