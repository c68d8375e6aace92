package com.bradalor.colorPicker;

/** Styleable attribute arrays and their indices.*/
public final class R$styleable {
  /**
   * Holds only static arrays and index constants, so it is never instantiated.
   */
  private R$styleable() {}

  /**
   * Order matters: each RoundColorPaletteHSV360_* constant below is the position of its attribute
   * in this array. For example, gap is 3, so its value is read at index 3 of the styled
   * attributes. Each value equals the R$attr field of the same name. Reordering, inserting or
   * removing an entry without updating the indices makes lookups read the wrong attribute.
   */
  public static final int[] RoundColorPaletteHSV360 = {
  0x7f040143, 0x7f04014a, 0x7f04014b, 0x7f040251,
  0x7f040299, 0x7f040542, 0x7f040543
  };
  /**
    <p>This symbol is the offset where the {@link com.bradalor.colorPicker.R.attr#colorRadius}
    attribute's value can be found in the {@link #RoundColorPaletteHSV360} array.
    @attr name com.bradalor.colorPicker:colorRadius
  */
  public static final int RoundColorPaletteHSV360_colorRadius = 0;
  /**
    <p>This symbol is the offset where the {@link com.bradalor.colorPicker.R.attr#colorStroke}
    attribute's value can be found in the {@link #RoundColorPaletteHSV360} array.
    @attr name com.bradalor.colorPicker:colorStroke
  */
  public static final int RoundColorPaletteHSV360_colorStroke = 1;
  /**
    <p>This symbol is the offset where the {@link com.bradalor.colorPicker.R.attr#colorStrokeColor}
    attribute's value can be found in the {@link #RoundColorPaletteHSV360} array.
    @attr name com.bradalor.colorPicker:colorStrokeColor
  */
  public static final int RoundColorPaletteHSV360_colorStrokeColor = 2;
  /**
    <p>This symbol is the offset where the {@link com.bradalor.colorPicker.R.attr#gap}
    attribute's value can be found in the {@link #RoundColorPaletteHSV360} array.
    @attr name com.bradalor.colorPicker:gap
  */
  public static final int RoundColorPaletteHSV360_gap = 3;
  /**
    <p>This symbol is the offset where the {@link com.bradalor.colorPicker.R.attr#isOutOfBounds}
    attribute's value can be found in the {@link #RoundColorPaletteHSV360} array.
    @attr name com.bradalor.colorPicker:isOutOfBounds
  */
  public static final int RoundColorPaletteHSV360_isOutOfBounds = 4;
  /**
    <p>This symbol is the offset where the {@link com.bradalor.colorPicker.R.attr#stroke}
    attribute's value can be found in the {@link #RoundColorPaletteHSV360} array.
    @attr name com.bradalor.colorPicker:stroke
  */
  public static final int RoundColorPaletteHSV360_stroke = 5;
  /**
    <p>This symbol is the offset where the {@link com.bradalor.colorPicker.R.attr#strokeColor}
    attribute's value can be found in the {@link #RoundColorPaletteHSV360} array.
    @attr name com.bradalor.colorPicker:strokeColor
  */
  public static final int RoundColorPaletteHSV360_strokeColor = 6;
}
