/*
 * Describes one stored hearing profile: its identity (uid plus timestamp), name, compensation
 * level, diagram curves and a remote status that other code updates. The full constructor turns
 * the raw per-ear readings into curves relative to the normal curve, shifted so their highest
 * point is 0. equals and matches both identify a profile by uid and ts only, which ProfileList
 * relies on for lookups. extra lets callers attach any object to a profile.
 */
package com.telvaza.apsctrl.utils;

public class ApsProfile {
	
  protected long uid;
  protected long ts;
  protected int cloud;
  protected String name;
  protected boolean predefined;
  protected float compensationLevel;
  protected int [] diagramFrequencies;
  protected float [] diagramLeftEar;
  protected float [] diagramRightEar;
  protected float [] diagramLeftFull;
  protected float [] diagramRightFull;
  protected float [] diagramNormal;
  protected float [] diagramFrequenciesFull;

  public enum ProfileRemoteStatus {
    APS_NOT_LOADED,
    APS_LOADED,
    APS_ACTIVE,
    APS_UPDATING
  }

  protected ProfileRemoteStatus remoteStatus;
  protected Object extra;

  /**
   * Builds a minimal profile that only equals or lookups need; the full-range arrays stay null.
   */
  public ApsProfile(long uid, long ts) {
    name = "";
    this.ts = ts;
    this.uid = uid;
    predefined = false;
    compensationLevel = 1;
    remoteStatus = ProfileRemoteStatus.APS_NOT_LOADED;
    this.diagramFrequencies = new int[0];
    this.diagramNormal = new float[0];
    this.diagramLeftEar = new float[0];
    this.diagramRightEar = new float[0];
    this.cloud = 0;
  }
  
  public ApsProfile(String name, long uid, long ts, boolean predefined, float compensationLevel, int[] diagramFrequencies,
                    float[] diagramNormal, float[] diagramLeftEar, float[] diagramRightEar,
                    float[] diagramFrequenciesFull, float[] diagramLeftFull,
                    float[] diagramRightFull, int cloud) {
    this.name = name;
    this.ts = ts;
    this.uid = uid;
    this.predefined = predefined;
    this.compensationLevel = compensationLevel;
    remoteStatus = ProfileRemoteStatus.APS_NOT_LOADED;
    this.diagramFrequencies = diagramFrequencies;
    // The normal and ear curves are newly built arrays, while the frequency and full-range arrays
    // are kept by reference.
    this.diagramNormal = new float[diagramNormal.length];
    this.diagramLeftEar = new float[diagramLeftEar.length];
    this.diagramRightEar = new float[diagramRightEar.length];
    this.diagramFrequenciesFull = diagramFrequenciesFull;
    this.diagramLeftFull = diagramLeftFull;
    this.diagramRightFull = diagramRightFull;
    
    float maxVal = Float.NEGATIVE_INFINITY;
    // The loop length comes from diagramLeftEar, so diagramNormal and diagramRightEar must be at
    // least that long or an index error is thrown.
    for(int i = 0;i < diagramLeftEar.length;i++) {
      // Subtracting a value from itself leaves diagramNormal all zeros of the input length.
      this.diagramNormal[i] = diagramNormal[i]-diagramNormal[i];
      // Each ear value is negated and the normal value subtracted, e.g. left 10 with normal 2
      // gives -12.
      this.diagramLeftEar[i] = -1*diagramLeftEar[i]-diagramNormal[i];
      this.diagramRightEar[i] = -1*diagramRightEar[i]-diagramNormal[i];
      if(this.diagramLeftEar[i] > maxVal)
        maxVal = this.diagramLeftEar[i];
      if(this.diagramRightEar[i] > maxVal)
        maxVal = this.diagramRightEar[i];
    }
    // Shifts both ears by the highest value so the peak becomes 0 and all others are negative or
    // zero, e.g. -12 and -5 with max -5 become -7 and 0; with empty inputs this loop does not run
    // and maxVal stays negative infinity.
    for(int i = 0;i < diagramLeftEar.length;i++) {
      this.diagramLeftEar[i] -= maxVal;
      this.diagramRightEar[i] -= maxVal;
    }
    this.cloud = cloud;
  }

  /**
   * Two profiles are equal when uid and ts match, regardless of name or curve data.
   */
  @Override
  public boolean equals(Object p) {
    if (p == null)
      return false;
    else if (p == this)
      return true;
    else if (!(p instanceof ApsProfile))
      return false;
    else
      return (this.uid == ((ApsProfile) p).getUid() &&
            this.ts == ((ApsProfile) p).getTs());
  }

  public int getCloudStatus() {
    return cloud;
  }

  public float getCompensationLevel() {
    return compensationLevel;
  }
  
  public int[] getDiagramFrequencies() {
    return diagramFrequencies;
  }
  
  public float[] getDiagramFrequenciesFull() {
    return diagramFrequenciesFull;
  }

  public float[] getDiagramLeftEar() {
    return diagramLeftEar;
  }

  public float[] getDiagramLeftFull() {
    return diagramLeftFull;
  }
  
  public float[] getDiagramNormal() {
    return diagramNormal;
  }
  
  public float[] getDiagramRightEar() {
    return diagramRightEar;
  }

  public float[] getDiagramRightFull() {
    return diagramRightFull;
  }

  public Object getExtra() {
    return extra;
  }

  public synchronized String getName() {
    return name;
  }

  /**
   * The remote status is read and written under the profile's lock because ProfileList and others
   * change it separately from the rest of the profile.
   */
  public synchronized ProfileRemoteStatus getRemoteStatus() {
    return remoteStatus;
  }

  public synchronized long getTs() {
    return ts;
  }
  public synchronized long getUid() {
    return uid;
  }
  
  public boolean isPredefined() {
    return predefined;
  }
  
  public synchronized boolean matches(long uid, long ts) {
    return this.uid == uid && this.ts == ts;
  }
  
  public void setCloudStatus(int cloud) {
    this.cloud = cloud;
  }
  
  public void setExtra(Object extra) {
    this.extra = extra;
  }
  
  public synchronized void setRemoteStatus(ProfileRemoteStatus status) {
    this.remoteStatus = status;
  }

}
