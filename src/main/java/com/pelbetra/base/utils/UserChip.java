package com.pelbetra.base.utils;

import com.pchmn.materialchips.model.ChipInterface;
import com.pelbetra.base.models.User;

/**
 * A picked user shown as a chip. The chip's id is the user's id.
 */
public class UserChip implements ChipInterface {

    private final User user;

    public UserChip(User user) {
        this.user = user;
    }

    @Override
    public Object getId() {
        return user.getId();
    }

    @Override
    public String getLabel() {
        return user.getUsernameDisplay();
    }
}
