/*
 * Holds one bus message: an action string that names what should happen and a data string for it.
 * Both can be changed after construction through the setters.
 */
package com.lannebex.event;

public class NotificationEvent {

    private String notificationAction;
    private String notificationData;



    public NotificationEvent(String notificationAction, String notificationData) {
        this.notificationAction = notificationAction;
        this.notificationData = notificationData;
    }

    public String getNotificationAction() {
        return notificationAction;
    }

    public void setNotificationAction(String notificationAction) {
        this.notificationAction = notificationAction;
    }

    public String getNotificationData() {
        return notificationData;
    }

    public void setNotificationData(String notificationData) {
        this.notificationData = notificationData;
    }
}
