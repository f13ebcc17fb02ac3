package zyxd.ycm.live.ui.relation;

import meta.ImplicitAnnotation;

import zyxd.ycm.basic.viewmodel.BaseViewModel;

/**
 * Declares no members; everything comes from BaseViewModel.
 */
@ImplicitAnnotation
public final class RelationShipViewModel extends BaseViewModel {
}
