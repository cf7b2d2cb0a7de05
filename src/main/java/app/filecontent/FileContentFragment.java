package app.filecontent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.codeview.CodeShowView;
import util.FileUtils;

/**
 * A code page: the code file of its FragmentInfo (argument "fragment_info"), highlighted in its language.
 */
public final class FileContentFragment extends Fragment {
    public CodeShowView codeView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        codeView = new CodeShowView(inflater.getContext(), 0);
        return codeView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInfo fragmentInfo = requireArguments().getParcelable("fragment_info");
        CodeShowView showView = codeView;
        // The file is read in the background; the code is shown on the view's thread.
        FileUtils.readFileAsync(new FileUtils.TextReadListener() {
            @Override
            public void onSuccess(String path, String content) {
                showView.post(() -> showView.setCodeAndLanguage(fragmentInfo.codeLanguage, content));
            }

            @Override
            public void onFailure(String path, Exception exception) {
                showView.post(() -> showView.setCodeAndLanguage(fragmentInfo.codeLanguage, ""));
            }
        }, fragmentInfo.contentFile.getAbsolutePath());
    }
}
