package zyxd.ycm.live.ui.relation;

import annotations.ImplicitAnnotation;

import zyxd.ycm.basic.viewmodel.BaseViewModel;

/**
 * Declares no members; everything comes from BaseViewModel.
 */
@ImplicitAnnotation
public final class RelationShipViewModel extends BaseViewModel {
}
