/*
 * Holds one video URL with a selection flag that starts false; getText returns the URL.
 */
package com.example.offscreenvideorecorder.utils;

//Model class for RecyclerRow
public class Model
{
    private String videoUrl;
    private boolean selected = false;

    public Model(String videoUrl)
    {
        this.videoUrl = videoUrl;
    }

    public String getText()
    {
        return videoUrl;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public boolean isSelected()
    {
        return selected;
    }
}
