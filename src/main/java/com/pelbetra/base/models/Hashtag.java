package com.pelbetra.base.models;

public class Hashtag extends Model {
  /** Without the leading "#". */
  public String name;
}
