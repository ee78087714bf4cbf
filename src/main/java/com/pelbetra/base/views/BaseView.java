package com.pelbetra.base.views;

/**
 * What every contract's View is: the screen side of a presenter.
 */
public interface BaseView {
}
