package app.download2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import jp.co.valnerio.lanbelix.R;

/**
 * The view binding of three small screens, told apart by kind: 5 the guidance page (image, caption),
 * 6 the exam list (list, empty text), 0 the audio lines sheet (list, close button).
 */
public final class AudioSheetBinding implements ViewBinding {
    public final int kind;
    private final View root;
    public final View imageView;
    public final View textView;
    public final RecyclerView recyclerView;
    public final View emptyText;
    public final View closeBtn;

    public AudioSheetBinding(View root, View first, View second, int kind) {
        this.kind = kind;
        this.root = root;
        this.imageView = kind == 5 ? first : null;
        this.textView = kind == 5 ? second : null;
        this.recyclerView = kind == 5 ? null : (RecyclerView) first;
        this.emptyText = kind == 6 ? second : null;
        this.closeBtn = kind == 0 ? second : null;
    }

    public static AudioSheetBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.audio_page_sheet, null, false);
        return new AudioSheetBinding(view, view.findViewById(R.id.recyclerView), view.findViewById(R.id.closeBtn), 0);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
