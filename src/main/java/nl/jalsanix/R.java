package nl.jalsanix;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int fakeFocused = 0x7f02006f;
    public static final int fontFace = 0x7f020071;
    public static final int previewText = 0x7f0200ab;
  }
  public static final class styleable {
    private styleable() {}

    public static final int[] BetterButton = { 0x7f020071, 0x7f0200ab };
    public static final int BetterButton_fontFace = 0;
    public static final int BetterButton_previewText = 1;
    public static final int[] BetterEditText = { 0x7f020071, 0x7f0200ab };
    public static final int BetterEditText_fontFace = 0;
    public static final int BetterEditText_previewText = 1;
    public static final int[] BetterRadioButton = { 0x7f020071, 0x7f0200ab };
    public static final int BetterRadioButton_fontFace = 0;
    public static final int BetterRadioButton_previewText = 1;
    public static final int[] BetterTextView = { 0x7f02006f, 0x7f020071, 0x7f0200ab };
    public static final int BetterTextView_fakeFocused = 0;
    public static final int BetterTextView_fontFace = 1;
    public static final int BetterTextView_previewText = 2;
  }
}
