package app.filecontent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import android.content.Intent;

import com.prinovik.pycoding.R;
import com.prinovik.vide.framework.DialogGuardedTask;
import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.framework.StartActivityTask;

import app.codeproject.CodeItem;
import app.codeproject.TempCodeFileCache;
import app.codeview.CodeExampleView;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;
import app.titlebar.BasicActivity;
import c9.m_2;
import java.util.Collections;
import util.FileUtils;

/**
 * A code page: the code file of its FragmentInfo (argument "fragment_info"), highlighted in its language.
 * A tap on the code opens it in the editor as a temporary file, as the course's code cards do.
 */
public final class FileContentFragment extends Fragment {
    public CodeExampleView codeView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        codeView = new CodeExampleView(inflater.getContext(), 0);
        codeView.setCodeCanRun(true);
        return codeView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInfo fragmentInfo = requireArguments().getParcelable("fragment_info");
        CodeExampleView exampleView = codeView;
        app.codeview.CodeShowView showView = codeView.getCodeShowView();
        // The file is read in the background; the code is shown on the view's thread.
        FileUtils.readFileAsync(new FileUtils.TextReadListener() {
            @Override
            public void onSuccess(String path, String content) {
                showView.post(() -> {
                    showView.setCodeAndLanguage(fragmentInfo.codeLanguage, content);
                    exampleView.setOnClickListener(v -> openInEditor(fragmentInfo, content));
                });
            }

            @Override
            public void onFailure(String path, Exception exception) {
                showView.post(() -> showView.setCodeAndLanguage(fragmentInfo.codeLanguage, ""));
            }
        }, fragmentInfo.contentFile.getAbsolutePath());
    }

    /** Writes the code as the temporary project's main file and opens the editor on it. */
    private void openInEditor(FragmentInfo fragmentInfo, String code) {
        BasicActivity activity = (BasicActivity) requireActivity();
        Intent intent = new Intent(activity, SingleCodeEditorActivity.class);
        intent.putExtra("temp_code_project_language", fragmentInfo.codeLanguage.languageCode);
        activity.showLoadingTip(new LoadingTip(LoadingUiType.DIALOG_TYPE, m_2.getString(R.string.normal_load_tips)));
        TempCodeFileCache.enqueueWrite(fragmentInfo.codeLanguage,
                Collections.singletonList(new CodeItem("main" + fragmentInfo.codeLanguage.extension, code, "")),
                new StartActivityTask(activity, intent), new DialogGuardedTask(activity));
    }
}
