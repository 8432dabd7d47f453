package com.example.offscreenvideorecorder.models;

import com.orm.SugarRecord;

/**
 * Sugar ORM record holding the settings. Sugar maps each non-static field to a column named after
 * it. Renaming a field such as offsc_isAudioMuted, or changing its type, changes the stored
 * schema, and rows saved before no longer line up. The getters and setters drop the offsc_ prefix;
 * only the field names matter for storage.
 */
public class SettingsModel extends SugarRecord {

    /**
     * No field has an initializer. A new instance holds false, 0 or null until a setter runs, and
     * saving it at that point stores those defaults.
     */
    private boolean offsc_isShowNotificationOnRecStarts;

    private boolean offsc_isShowNotificationOnRecStops;

    private boolean offsc_isAudioMuted;

    private boolean offsc_isVibrateOnRecStarts;

    private boolean offsc_isVibrateOnRecStops;

    private boolean offsc_isRingsOnRecStarts;

    private boolean offsc_isRingsOnRecStops;

    private boolean offsc_isFlashlightWhileRec;

    private boolean offsc_isStopMicroPhoneWhileRec;

    private boolean offsc_isWhiteBalance;

    /**
     * Paired with offsc_zoomInValue, which keeps its value whatever this flag holds.
     */
    private boolean offsc_isZoomEnabled;

    private boolean offsc_isNightVision;

    /**
     * Paired with offsc_recordingTimeLimit. The two are set independently, and turning this flag
     * off leaves the limit as it was. Check the flag before using the limit.
     */
    private boolean offsc_isLimitRecordingTime;

    /**
     * Paired with offsc_scheduleRecordingTimeDuration, which is set independently in the same way.
     */
    private boolean offsc_isRecordingScheduled;

    /**
     * Paired with offsc_maxFileSizeLimit, which keeps its value while this flag is false.
     */
    private boolean offsc_isMaxFileSize;

    private boolean offsc_isHideVideos;

    private boolean offsc_isVerifyUser;

    /**
     * String settings default to null, not to an empty string. Reading one before its setter has
     * run returns null.
     */
    private String offsc_storagePath;

    private String offsc_cameraSide;

    private  String offsc_fileNameFormat;

    private  String offsc_cameraOrientation;

    private  String offsc_storageFolderName;

    /**
     * No setter checks ranges, so zero or negative values are stored as given.
     */
    private int offsc_videoQuality;

    private int offsc_zoomInValue;

    private int offsc_recordingTimeLimit;

    private int offsc_scheduleRecordingTimeDuration;

    /**
     * Held as a long, unlike the int limits, so it can hold values above 2,147,483,647, for
     * example 4,294,967,296.
     */
    private long offsc_maxFileSizeLimit;

    /**
     * Stays 0 until setWakeUpTimeForTimer is called.
     */
    private long offsc_wakeUpTimeForTimer;

    /**
     * Stored and returned exactly as passed, including null; this class does not transform it.
     */
    private String offsc_password;

    /**
     * @return the offsc_isShowNotificationOnRecStarts
     */
    public boolean isShowNotificationOnRecStarts() {
        return offsc_isShowNotificationOnRecStarts;
    }

    /**
     * @param offsc_isShowNotificationOnRecStarts the offsc_isShowNotificationOnRecStarts to set
     */
    public void setShowNotificationOnRecStarts(boolean offsc_isShowNotificationOnRecStarts) {
        this.offsc_isShowNotificationOnRecStarts = offsc_isShowNotificationOnRecStarts;
    }

    /**
     * @return the offsc_isShowNotificationOnRecStops
     */
    public boolean isShowNotificationOnRecStops() {
        return offsc_isShowNotificationOnRecStops;
    }

    /**
     * @param offsc_isShowNotificationOnRecStops the offsc_isShowNotificationOnRecStops to set
     */
    public void setShowNotificationOnRecStops(boolean offsc_isShowNotificationOnRecStops) {
        this.offsc_isShowNotificationOnRecStops = offsc_isShowNotificationOnRecStops;
    }

    /**
     * @return the offsc_isAudioMuted
     */
    public boolean isAudioMuted() {
        return offsc_isAudioMuted;
    }

    /**
     * @param offsc_isAudioMuted the offsc_isAudioMuted to set
     */
    public void setAudioMuted(boolean offsc_isAudioMuted) {
        this.offsc_isAudioMuted = offsc_isAudioMuted;
    }

    /**
     * @return the offsc_isVibrateOnRecStarts
     */
    public boolean isVibrateOnRecStarts() {
        return offsc_isVibrateOnRecStarts;
    }

    /**
     * @param offsc_isVibrateOnRecStarts the offsc_isVibrateOnRecStarts to set
     */
    public void setVibrateOnRecStarts(boolean offsc_isVibrateOnRecStarts) {
        this.offsc_isVibrateOnRecStarts = offsc_isVibrateOnRecStarts;
    }

    /**
     * @return the offsc_isVibrateOnRecStops
     */
    public boolean isVibrateOnRecStops() {
        return offsc_isVibrateOnRecStops;
    }

    /**
     * @param offsc_isVibrateOnRecStops the offsc_isVibrateOnRecStops to set
     */
    public void setVibrateOnRecStops(boolean offsc_isVibrateOnRecStops) {
        this.offsc_isVibrateOnRecStops = offsc_isVibrateOnRecStops;
    }

    /**
     * @return the offsc_isRingsOnRecStarts
     */
    public boolean isRingsOnRecStarts() {
        return offsc_isRingsOnRecStarts;
    }

    /**
     * @param offsc_isRingsOnRecStarts the offsc_isRingsOnRecStarts to set
     */
    public void setRingsOnRecStarts(boolean offsc_isRingsOnRecStarts) {
        this.offsc_isRingsOnRecStarts = offsc_isRingsOnRecStarts;
    }

    /**
     * @return the offsc_isRingsOnRecStops
     */
    public boolean isRingsOnRecStops() {
        return offsc_isRingsOnRecStops;
    }

    /**
     * @param offsc_isRingsOnRecStops the offsc_isRingsOnRecStops to set
     */
    public void setRingsOnRecStops(boolean offsc_isRingsOnRecStops) {
        this.offsc_isRingsOnRecStops = offsc_isRingsOnRecStops;
    }

    /**
     * @return the offsc_isFlashlightWhileRec
     */
    public boolean isFlashlightWhileRec() {
        return offsc_isFlashlightWhileRec;
    }

    /**
     * @param offsc_isFlashlightWhileRec the offsc_isFlashlightWhileRec to set
     */
    public void setFlashlightWhileRec(boolean offsc_isFlashlightWhileRec) {
        this.offsc_isFlashlightWhileRec = offsc_isFlashlightWhileRec;
    }

    /**
     * @return the offsc_isStopMicroPhoneWhileRec
     */
    public boolean isStopMicroPhoneWhileRec() {
        return offsc_isStopMicroPhoneWhileRec;
    }

    /**
     * @param offsc_isStopMicroPhoneWhileRec the offsc_isStopMicroPhoneWhileRec to set
     */
    public void setStopMicroPhoneWhileRec(boolean offsc_isStopMicroPhoneWhileRec) {
        this.offsc_isStopMicroPhoneWhileRec = offsc_isStopMicroPhoneWhileRec;
    }

    /**
     * @return the offsc_isWhiteBalance
     */
    public boolean isWhiteBalance() {
        return offsc_isWhiteBalance;
    }

    /**
     * @param offsc_isWhiteBalance the offsc_isWhiteBalance to set
     */
    public void setWhiteBalance(boolean offsc_isWhiteBalance) {
        this.offsc_isWhiteBalance = offsc_isWhiteBalance;
    }

    /**
     * @return the offsc_isZoomEnabled
     */
    public boolean isZoomEnabled() {
        return offsc_isZoomEnabled;
    }

    /**
     * @param offsc_isZoomEnabled the offsc_isZoomEnabled to set
     */
    public void setZoomEnabled(boolean offsc_isZoomEnabled) {
        this.offsc_isZoomEnabled = offsc_isZoomEnabled;
    }

    /**
     * @return the offsc_isNightVision
     */
    public boolean isNightVision() {
        return offsc_isNightVision;
    }

    /**
     * @param offsc_isNightVision the offsc_isNightVision to set
     */
    public void setNightVision(boolean offsc_isNightVision) {
        this.offsc_isNightVision = offsc_isNightVision;
    }

    /**
     * @return the offsc_isLimitRecordingTime
     */
    public boolean isLimitRecordingTime() {
        return offsc_isLimitRecordingTime;
    }

    /**
     * @param offsc_isLimitRecordingTime the offsc_isLimitRecordingTime to set
     */
    public void setLimitRecordingTime(boolean offsc_isLimitRecordingTime) {
        this.offsc_isLimitRecordingTime = offsc_isLimitRecordingTime;
    }

    /**
     * @return the offsc_isRecordingScheduled
     */
    public boolean isRecordingScheduled() {
        return offsc_isRecordingScheduled;
    }

    /**
     * @param offsc_isRecordingScheduled the offsc_isRecordingScheduled to set
     */
    public void setRecordingScheduled(boolean offsc_isRecordingScheduled) {
        this.offsc_isRecordingScheduled = offsc_isRecordingScheduled;
    }

    /**
     * @return the offsc_scheduleRecordingTimeDuration
     */
    public int getScheduleRecordingTimeDuration() {
        return offsc_scheduleRecordingTimeDuration;
    }

    /**
     * @param offsc_scheduleRecordingTimeDuration the offsc_scheduleRecordingTimeDuration to set
     */
    public void setScheduleRecordingTimeDuration(int offsc_scheduleRecordingTimeDuration) {
        this.offsc_scheduleRecordingTimeDuration = offsc_scheduleRecordingTimeDuration;
    }

    /**
     * @return the offsc_isMaxFileSize
     */
    public boolean isMaxFileSize() {
        return offsc_isMaxFileSize;
    }

    /**
     * @param offsc_isMaxFileSize the offsc_isMaxFileSize to set
     */
    public void setMaxFileSize(boolean offsc_isMaxFileSize) {
        this.offsc_isMaxFileSize = offsc_isMaxFileSize;
    }

    /**
     * @return the offsc_isHideVideos
     */
    public boolean isHideVideos() {
        return offsc_isHideVideos;
    }

    /**
     * @param offsc_isHideVideos the offsc_isHideVideos to set
     */
    public void setHideVideos(boolean offsc_isHideVideos) {
        this.offsc_isHideVideos = offsc_isHideVideos;
    }

    /**
     * @return the offsc_isVerifyUser
     */
    public boolean isVerifyUser() {
        return offsc_isVerifyUser;
    }

    /**
     * @param offsc_isVerifyUser the offsc_isVerifyUser to set
     */
    public void setVerifyUser(boolean offsc_isVerifyUser) {
        this.offsc_isVerifyUser = offsc_isVerifyUser;
    }

    /**
     * @return the offsc_storagePath
     */
    public String getStoragePath() {
        return offsc_storagePath;
    }

    /**
     * @param offsc_storagePath the offsc_storagePath to set
     */
    public void setStoragePath(String offsc_storagePath) {
        this.offsc_storagePath = offsc_storagePath;
    }

    /**
     * @return the offsc_cameraSide
     */
    public String getCameraSide() {
        return offsc_cameraSide;
    }

    /**
     * @param offsc_cameraSide the offsc_cameraSide to set
     */
    public void setCameraSide(String offsc_cameraSide) {
        this.offsc_cameraSide = offsc_cameraSide;
    }

    /**
     * @return the offsc_fileNameFormat
     */
    public String getFileNameFormat() {
        return offsc_fileNameFormat;
    }

    /**
     * @param offsc_fileNameFormat the offsc_fileNameFormat to set
     */
    public void setFileNameFormat(String offsc_fileNameFormat) {
        this.offsc_fileNameFormat = offsc_fileNameFormat;
    }

    /**
     * @return the offsc_cameraOrientation
     */
    public String getCameraOrientation() {
        return offsc_cameraOrientation;
    }

    /**
     * @param offsc_cameraOrientation the offsc_cameraOrientation to set
     */
    public void setCameraOrientation(String offsc_cameraOrientation) {
        this.offsc_cameraOrientation = offsc_cameraOrientation;
    }

    /**
     * @return the offsc_videoQuality
     */
    public int getVideoQuality() {
        return offsc_videoQuality;
    }

    /**
     * @param offsc_videoQuality the offsc_videoQuality to set
     */
    public void setVideoQuality(int offsc_videoQuality) {
        this.offsc_videoQuality = offsc_videoQuality;
    }

    /**
     * @return the offsc_zoomInValue
     */
    public int getZoomInValue() {
        return offsc_zoomInValue;
    }

    /**
     * @param offsc_zoomInValue the offsc_zoomInValue to set
     */
    public void setZoomInValue(int offsc_zoomInValue) {
        this.offsc_zoomInValue = offsc_zoomInValue;
    }

    /**
     * @return the offsc_recordingTimeLimit
     */
    public int getRecordingTimeLimit() {
        return offsc_recordingTimeLimit;
    }

    /**
     * @param offsc_recordingTimeLimit the offsc_recordingTimeLimit to set
     */
    public void setRecordingTimeLimit(int offsc_recordingTimeLimit) {
        this.offsc_recordingTimeLimit = offsc_recordingTimeLimit;
    }

    /**
     * @return the offsc_maxFileSizeLimit
     */
    public long getMaxFileSizeLimit() {
        return offsc_maxFileSizeLimit;
    }

    /**
     * @param offsc_maxFileSizeLimit the offsc_maxFileSizeLimit to set
     */
    public void setMaxFileSizeLimit(long offsc_maxFileSizeLimit) {
        this.offsc_maxFileSizeLimit = offsc_maxFileSizeLimit;
    }

    /**
     * @return the offsc_password
     */
    public String getPassword() {
        return offsc_password;
    }

    /**
     * @param offsc_password the offsc_password to set
     */
    public void setPassword(String offsc_password) {
        this.offsc_password = offsc_password;
    }

    /**
     * @return the offsc_storageFolderName
     */
    public String getStorageFolderName() {
        return offsc_storageFolderName;
    }

    /**
     * @param offsc_storageFolderName the offsc_storageFolderName to set
     */
    public void setStorageFolderName(String offsc_storageFolderName) {
        this.offsc_storageFolderName = offsc_storageFolderName;
    }

    /**
     * Plain field read, like the documented getters above.
     */
    public long getWakeUpTimeForTimer() {
        return offsc_wakeUpTimeForTimer;
    }

    public void setWakeUpTimeForTimer(long offsc_wakeUpTimeForTimer) {
        this.offsc_wakeUpTimeForTimer = offsc_wakeUpTimeForTimer;
    }
}
