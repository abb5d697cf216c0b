package de.eq3.cbcs.server.core.framehandling;

/**
 * Holds the settings that define to which extent and how a parameter status change should be notified.
 */
public class NotificationSettings {

    private boolean unchangedStatus = true;
    private boolean channelStatusAtomic = true;
    private boolean channelStatusTransaction = false;

    public NotificationSettings() {
    }

    /**
     * Instantiates a set of notification settings.
     *
     * @param unchangedStatus
     *            whether unchanged status values should also be included in the notifications
     * @param channelStatusAtomic
     *            whether all value updates of a channel should be published directly after they have been inserted into
     *            the notification with all other value updates for this channel
     * @param channelStatusTransaction
     *            whether all value updates of a channel should be included in one notification
     */
    public NotificationSettings(final boolean unchangedStatus, final boolean channelStatusAtomic, final boolean channelStatusTransaction) {
        this.unchangedStatus = unchangedStatus;
        this.channelStatusAtomic = channelStatusAtomic;
        this.channelStatusTransaction = channelStatusTransaction;
    }

    /**
     * Returns whether unchanged status values should also be included in the notifications.
     *
     * @return whether unchanged status values should also be included in the notifications
     */
    public boolean isNotifyUnchangedStatusEnabled() {
        return unchangedStatus;
    }

    /**
     * Sets whether unchanged status values should also be included in the notifications.
     *
     * @param unchangedStatus
     *            whether unchanged status values should also be included in the notifications
     */
    public void setNotifyUnchangedStatus(final boolean unchangedStatus) {
        this.unchangedStatus = unchangedStatus;
    }

    /**
     * Returns whether all value updates of a channel should be published directly after they have been inserted into
     * the notification with all other value updates for this channel.
     *
     * @return whether all value updates of a channel should be published directly after they have been inserted into
     *         the notification with all other value updates for this channel
     */
    public boolean isNotifyChannelStatusAtomicEnabled() {
        return channelStatusAtomic;
    }

    /**
     * Returns whether all value updates of a channel should be included in one notification.
     *
     * @return whether all value updates of a channel should be included in one notification
     */
    public boolean isNotifyChannelStatusTransactionEnabled() {
        return channelStatusTransaction;
    }

}
