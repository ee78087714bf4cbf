// Stand-in for the materialchips library's ChipInterface (not served by Maven Central): what a chip
// shows in ChipsInput.
package com.pchmn.materialchips.model;

public interface ChipInterface {
    Object getId();
    String getLabel();
}
