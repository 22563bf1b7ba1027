package com.raldator.scrollshota5.util.event;

/**
 * EventBus message sent by BaseActivity.postEvent. Types in use: 2 app to foreground, 3 app to
 * background, 4 close the card screens, 5 generate the watermark, 6 from the save screen.
 * Receivers read only the type.
 */
public class MessageEvent {
    private final int type;

    public MessageEvent(int type, Object data) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The same value as getType, read under this name by WaterPhotoCardActivity.
     */
    public int getCode() {
        return type;
    }
}
