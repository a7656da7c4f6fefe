/*
 * Holds an int array indexed by NotificationType ordinal and fills it once when the class loads:
 * INFO gets 1, UPLOAD_VID 2, UPLOAD_IMG 3 and CANCEL_NOTI 4.
 */
package com.belvito.fileuploadlibrary.notificationmanager;

public final class NotificationTypeSwitchMap {
    /**
     * The array is sized by values().length, so every ordinal is in range; a constant not set
     * below keeps the default 0.
     */
    public static final int[] $SwitchMap$com$belvito$fileuploadlibrary$notificationmanager$NotificationType =
            new int[NotificationType.values().length];

    static {
        $SwitchMap$com$belvito$fileuploadlibrary$notificationmanager$NotificationType[NotificationType.INFO.ordinal()] = 1;
        $SwitchMap$com$belvito$fileuploadlibrary$notificationmanager$NotificationType[NotificationType.UPLOAD_VID.ordinal()] = 2;
        $SwitchMap$com$belvito$fileuploadlibrary$notificationmanager$NotificationType[NotificationType.UPLOAD_IMG.ordinal()] = 3;
        $SwitchMap$com$belvito$fileuploadlibrary$notificationmanager$NotificationType[NotificationType.CANCEL_NOTI.ordinal()] = 4;
    }
}
