package com.bradalor.colorPicker;

/** Attribute resources.*/
public final class R$attr {
  /**
   * Never instantiated; the class only holds attribute resource ids, each matching the entry at
   * the same position in R$styleable.RoundColorPaletteHSV360.
   */
  private R$attr() {}

  /** @attr ref com.bradalor.colorPicker.R.styleable#RoundColorPaletteHSV360_colorRadius */
  public static final int colorRadius = 0x7f040143;
  /** @attr ref com.bradalor.colorPicker.R.styleable#RoundColorPaletteHSV360_colorStroke */
  public static final int colorStroke = 0x7f04014a;
  /** @attr ref com.bradalor.colorPicker.R.styleable#RoundColorPaletteHSV360_colorStrokeColor */
  public static final int colorStrokeColor = 0x7f04014b;
  /** @attr ref com.bradalor.colorPicker.R.styleable#RoundColorPaletteHSV360_gap */
  public static final int gap = 0x7f040251;
  /** @attr ref com.bradalor.colorPicker.R.styleable#RoundColorPaletteHSV360_isOutOfBounds */
  public static final int isOutOfBounds = 0x7f040299;
  /** @attr ref com.bradalor.colorPicker.R.styleable#RoundColorPaletteHSV360_stroke */
  public static final int stroke = 0x7f040542;
  /** @attr ref com.bradalor.colorPicker.R.styleable#RoundColorPaletteHSV360_strokeColor */
  public static final int strokeColor = 0x7f040543;
}
