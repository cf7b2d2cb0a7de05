/*
 * Shows one markdown file as padded, selectable text inside a scroll view. onCreateView builds the
 * views and keeps the TextView in a field. onViewCreated then takes the file from the arguments,
 * reads it asynchronously through FileUtils, and posts either the rendered markdown or an empty
 * text back to that view.
 */
package app.filecontent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui2.DisplayUtils;
import markdown.MarkdownParser;
import util.FileUtils;

/**
 * A text page: the markdown file of its FragmentInfo (argument "fragment_info"), images resolved beside
 * the file.
 */
public final class TextFileFragment extends Fragment {
    public TextView textView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        textView = new TextView(inflater.getContext());
        textView.setPadding(DisplayUtils.dpSize15, DisplayUtils.dpSize15, DisplayUtils.dpSize15, DisplayUtils.dpSize15);
        textView.setTextIsSelectable(true);
        scrollView.addView(textView);
        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInfo fragmentInfo = requireArguments().getParcelable("fragment_info");
        // The callbacks capture this local rather than the field, so a later onCreateView that
        // replaces textView cannot redirect text that was read for this view.
        TextView contentView = textView;
        // getParent is null for a bare file name, and the render then resolves images against an
        // empty directory string.
        String resourceDir = fragmentInfo.contentFile.getParent();
        FileUtils.readFileAsync(new FileUtils.TextReadListener() {
            @Override
            public void onSuccess(String path, String content) {
                // post runs the rendering on the view's UI thread, whatever thread the listener is
                // called on.
                contentView.post(() -> new MarkdownParser(content).renderToTextView(contentView.getContext(),
                        resourceDir == null ? "" : resourceDir, contentView));
            }

            @Override
            public void onFailure(String path, Exception exception) {
                // A failed read leaves the page blank instead of showing an error.
                contentView.post(() -> contentView.setText(""));
            }
        }, fragmentInfo.contentFile.getAbsolutePath());
    }
}
