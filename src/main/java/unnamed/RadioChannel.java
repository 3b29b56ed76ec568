/*
 * One radio channel as entered in the channel dialog. Every field is kept as raw text, and
 * showInPdf comes from the dialog's checkbox.
 */
package unnamed;

public final class RadioChannel {
    public final String name;
    /**
     * channel and subchannel are also free text and are not checked as numbers.
     */
    public final String channel;
    /** MHz, as text. */
    public final String frequency;
    public final String subchannel;
    /** CTCSS tone in Hz, as text. */
    public final String tone;
    public final String comment;
    public final boolean showInPdf;

    public RadioChannel(String name, String channel, String frequency, String subchannel, String tone, String comment,
                        boolean showInPdf) {
        this.name = name;
        this.channel = channel;
        this.frequency = frequency;
        this.subchannel = subchannel;
        this.tone = tone;
        this.comment = comment;
        this.showInPdf = showInPdf;
    }
}
