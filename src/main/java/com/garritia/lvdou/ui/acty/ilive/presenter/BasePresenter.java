package com.garritia.lvdou.ui.acty.ilive.presenter;

/**
 * Base of the presenters that hold their view and call the server directly; they keep nothing
 * that needs releasing, unlike the subclasses of Presenter.
 */
public class BasePresenter {
}
