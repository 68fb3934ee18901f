package com.lannebex.event;

/**
 * Event posted on the default EventBus; the action string tells subscribers which change to make.
 */
public class NotificationEvent {

    private String noticationAction;
    private String notificationData;



    /**
     * The data may be empty, as in every event WebAppInterface posts.
     */
    public NotificationEvent(String noticationAction, String notificationData) {
        this.noticationAction = noticationAction;
        this.notificationData = notificationData;
    }

    public String getNoticationAction() {
        return noticationAction;
    }

    public void setNoticationAction(String noticationAction) {
        this.noticationAction = noticationAction;
    }

    public String getNotificationData() {
        return notificationData;
    }

    public void setNotificationData(String notificationData) {
        this.notificationData = notificationData;
    }
}
