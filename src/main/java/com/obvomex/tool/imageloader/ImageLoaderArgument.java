/*
 * Holds the options for one image request as nullable fields set through chainable setters, where
 * null means "not specified" and lets the loader keep its defaults. The source, placeholder and
 * error image are each stored as a plain Object. They are read back through type-checked getters
 * that return null on a type mismatch. The cache strategy is a bit mask decoded with
 * checkBitValue.
 */
package com.obvomex.tool.imageloader;

import android.graphics.drawable.Drawable;

public class ImageLoaderArgument {

    /**
     * Bit flags meant to be OR-ed together: 1 enables memory caching, 2 disk caching, and 3 both.
     */
    public static int CACHE_STRATEGY_MEMORY =1;// 0B00000001
    public static int CACHE_STRATEGY_DISK =2;// 0B00000010

    /**
     * Scale type codes; the loader acts only on FIT_CENTER, CENTER_CROP and CENTER_INSIDE.
     */
    public static int SCALE_TYPE_MATRIX =0;
    public static int SCALE_TYPE_FIT_XY =1;
    public static int SCALE_TYPE_FIT_START =2;
    public static int SCALE_TYPE_FIT_CENTER =3;
    public static int SCALE_TYPE_FIT_END =4;
    public static int SCALE_TYPE_CENTER =5;
    public static int SCALE_TYPE_CENTER_CROP =6;
    public static int SCALE_TYPE_CENTER_INSIDE =7;

    //资源,drawable、String或者int
    protected Object imageSrc;
    //占位图,drawable或者int
    protected Object placeHolderImage;
    //出错图,drawable或者int
    protected Object erroImage;
    //缓存策略
    protected Integer cacheStrategy;
    //图像缩放策略
    protected Integer scaleType;
    //圆形
    protected Boolean isCircle;
    //圆角度
    protected Integer radius;

    /**
     * Width and height take effect in the loader only as a pair, so set both or neither.
     */
    protected Integer width;

    protected Integer height;

    public Object getImageSrc() {
        return imageSrc;
    }

    /**
     * Returns the source only when it is a String; a Drawable or Integer source yields null here,
     * which is how the loader tells source kinds apart.
     */
    public String getImageUrl(){
        if(imageSrc instanceof String){
            return (String)imageSrc;
        }else{
            return null;
        }
    }

    public ImageLoaderArgument setImageUrl(String imageSrc) {
        this.imageSrc = imageSrc;
        return this;
    }

    public Integer getImageResource(){
        if(imageSrc instanceof Integer){
            return (Integer)imageSrc;
        }else{
            return null;
        }
    }

    public ImageLoaderArgument setImageResource(Integer imageSrc) {
        this.imageSrc = imageSrc;
        return this;
    }

    public ImageLoaderArgument setImageDrawable(Drawable imageSrc) {
        this.imageSrc = imageSrc;
        return this;
    }

    public Drawable getImageDrawable(){
        if(imageSrc instanceof Drawable){
            return (Drawable)imageSrc;
        }else{
            return null;
        }
    }

    public Drawable getPlaceHolderImageDrawable(){
        if(placeHolderImage instanceof Drawable){
            return (Drawable)placeHolderImage;
        }else{
            return null;
        }
    }

    public Integer getPlaceHolderImageResource(){
        if(placeHolderImage instanceof Integer){
            return (Integer) placeHolderImage;
        }else{
            return null;
        }
    }

    public ImageLoaderArgument setPlaceHolderImageDrawable(Drawable placeHolderImage) {
        this.placeHolderImage = placeHolderImage;
        return this;
    }

    /**
     * The int is boxed to Integer, which is the type getPlaceHolderImageResource checks for.
     */
    public ImageLoaderArgument setPlaceHolderImageResource(int resourceId) {
        this.placeHolderImage = resourceId;
        return this;
    }

    public Drawable getErroImageDrawable() {
        if(erroImage instanceof Drawable){
            return (Drawable)erroImage;
        }else{
            return null;
        }
    }

    public Integer getErroImageResource() {
        if(erroImage instanceof Integer){
            return (Integer) erroImage;
        }else{
            return null;
        }
    }

    public ImageLoaderArgument setErroImageDrawable(Drawable erroImage) {
        this.erroImage = erroImage;
        return this;
    }

    public ImageLoaderArgument setErroImageResource(int resourceId) {
        this.erroImage = resourceId;
        return this;
    }

    /**
     * With no strategy set this reports true. Otherwise bit 0 is read from the low byte, so 3
     * gives true and 2 gives false.
     */
    public boolean isEnableCacheMemory(){
        if(cacheStrategy==null){
            return true;
        }
        return checkBitValue(cacheStrategy.byteValue(),0);
    }

    /**
     * Reads bit 1: 2 or 3 gives true and 1 gives false. Only the low eight bits survive byteValue,
     * so 258 behaves like 2.
     */
    public boolean isEnableCacheDisk(){
        if(cacheStrategy==null){
            return true;
        }
        return checkBitValue(cacheStrategy.byteValue(),1);
    }

    public Integer getCacheStrategy() {
        return cacheStrategy;
    }

    public ImageLoaderArgument setCacheStrategy(Integer cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
        return this;
    }

    public Integer getScaleType() {
        return scaleType;
    }

    public ImageLoaderArgument setScaleType(Integer scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public Boolean getCircle() {
        return isCircle;
    }

    public ImageLoaderArgument setCircle(Boolean circle) {
        isCircle = circle;
        return this;
    }

    public Integer getRadius() {
        return radius;
    }

    public ImageLoaderArgument setRadius(Integer radius) {
        this.radius = radius;
        return this;
    }

    public Integer getWidth() {
        return width;
    }

    public ImageLoaderArgument setWidth(Integer width) {
        this.width = width;
        return this;
    }

    public Integer getHeight() {
        return height;
    }

    public ImageLoaderArgument setHeight(Integer height) {
        this.height = height;
        return this;
    }

    /**
     * Shifts the wanted bit down to position 0 and masks it. For flag 2, pos 1: 2 >>> 1 = 1 and 1
     * & 1 = 1, so true. For pos 0: 2 & 1 = 0, so false.
     */
    public boolean checkBitValue(byte flag,int pos){
        // 位右移
        byte move=(byte)(flag>>>pos);
        // 0B00000001=1
        byte check=(byte)(move&1);
        if(check==1){
            return true;
        }else{
            return false;
        }
    }
}
