package parse;

/**
 * What a spoken command asks for (MeanParser.meanType). The voice handlers in both MainActivities
 * switch on the raw ordinal (2, 3, 4, 6, 7, 8, 18), so the order of the constants must not change.
 */
public enum MeanType {
    MEAN_UNKNOWN,
    MEAN_SHOW,
    MEAN_OPEN,
    MEAN_JUMP_OTH_APP,
    MEAN_NUM_SWITCH,
    MEAN_RESERVED_5,
    // the handlers answer "no such channel"
    MEAN_NO_CHAL,
    // the handlers submit the query again as recognized text
    MEAN_SEARCH,
    MEAN_PLAY_CTRL,
    MEAN_RESERVED_9,
    MEAN_RESERVED_10,
    MEAN_RESERVED_11,
    MEAN_RESERVED_12,
    MEAN_RESERVED_13,
    MEAN_RESERVED_14,
    MEAN_RESERVED_15,
    MEAN_RESERVED_16,
    MEAN_RESERVED_17,
    MEAN_SYS_CTRL
}
