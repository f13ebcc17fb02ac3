/*
 * Empty view model for the relationship screen; all behaviour comes from BaseViewModel.
 */
package zyxd.ycm.live.ui.relation;

import zyxd.ycm.basic.viewmodel.BaseViewModel;

public final class RelationShipViewModel extends BaseViewModel {
}
