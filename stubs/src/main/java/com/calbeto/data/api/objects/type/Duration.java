// Stand-in for the unpublished data service framework: a length of time.
package com.calbeto.data.api.objects.type;

import java.io.Serializable;

public class Duration implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int hours;
    private final int minutes;
    private final int seconds;
    private final int milliseconds;

    public Duration(int hours, int minutes, int seconds, int milliseconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.milliseconds = milliseconds;
    }

    public long toMillis() {
        return ((hours * 60L + minutes) * 60L + seconds) * 1000L + milliseconds;
    }
}
