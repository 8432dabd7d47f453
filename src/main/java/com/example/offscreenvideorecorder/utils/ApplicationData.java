/*
 * Lazily created shared instance holding a service category string. The string starts as
 * recording_service and can be replaced through its setter.
 */
package com.example.offscreenvideorecorder.utils;

public class ApplicationData {
    // Creating object of itself
    private static ApplicationData applicationData = null;
    private String serviceCategory = "recording_service";
    public static int CLICKS_COUNT;
    private boolean appIsRunning;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ApplicationData getInstance(){
        if(applicationData == null){
            applicationData = new ApplicationData();

        }
        return applicationData;
    }

    public String getServiceCategory() {
        return serviceCategory;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }
}
