/*
 * Fragment base that builds its loader with requireContext, a LoadingDialog for DIALOG_TYPE and a
 * StatusView otherwise, so the fragment must be attached when createLoadingView is called.
 */
package app.titlebar;

import app.codeview.StatusView;
import app.dialog2.LoadingDialog;
import app.loading2.LoadingComponent;
import app.loading2.LoadingUiType;

import ui.basic.BasicLoadingFragment;

public
class BasicFragment
extends BasicLoadingFragment {

    @Override
    public final LoadingComponent createLoadingView(LoadingUiType loadingType) {
        if (loadingType == LoadingUiType.DIALOG_TYPE) {
            return new LoadingDialog(requireContext());
        }

        return new StatusView(requireContext());
    }
}
