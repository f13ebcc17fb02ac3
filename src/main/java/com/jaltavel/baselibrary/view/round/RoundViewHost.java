package com.jaltavel.baselibrary.view.round;

/** A view whose rounded background is drawn by a {@link RoundDelegate}. */
public interface RoundViewHost {

    RoundDelegate getDelegate();
}
