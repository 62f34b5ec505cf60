package com.yd.android.ydz.framework.component;

/**
 * 系统事件类型数据
 */
public class EventData {
    /** 类型定义 */
    public static final int KIND_FIRST = 0x0001;

    /** 类型定义 */
    public static final int KIND_SECOND = 0x0002;

    /** 类型定义 */
    public static final int KIND_THIRD = 0x0003;

    /** 类型定义 */
    public static final int KIND_FOURTH = 0x0004;

    /** 事件类型kind */
    public int type;

    /** 事件类型的代号 */
    public int code;

    /** 记录时间戳 */
    public long timestamp;
    
    /** 事件flag */
    public Boolean flag;

    /** 事件附带携带的数据 */
    public Object payload;

    /**
     * 构造函数
     * @param kind 事件类型定义
     * @param flag 事件flag
     */
    public EventData(int kind, Boolean flag) {
        // Timestamp and code stay 0 and payload stays null. Flag is a boxed Boolean and may be
        // null.
        this.type = kind;
        this.flag = flag;
    }
    
    /**
     * 构造函数
     * @param kind 事件类型定义
     * @param timestamp 事件的时间戳
     * @param flag 事件flag
     */
    public EventData(int kind,long timestamp, Boolean flag) {
        // Same as the two-argument form, but also records the given timestamp.
        this.type = kind;
        this.timestamp = timestamp;
        this.flag = flag;
    }
}
