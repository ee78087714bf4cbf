/*
 * A group with its name, invite link and access type, where the type is read from the lowercase
 * JSON strings below.
 */
package com.pelbetra.base.models;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public class Group extends Model {
  public enum GroupType {
    @SerializedName("open") OPEN,
    @SerializedName("gated") GATED,
    @SerializedName("closed") CLOSED,
    @SerializedName("restricted") RESTRICTED
  }

  @Getter public String name;
  @Getter public String inviteUrl;
  @Getter public GroupType groupType;
}
