package app.search;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public final class WordModel {

    public String word;
    public int itemCount;

    public WordModel() {

    }

    public WordModel(String word, int itemCount) {

        this.word = word;
        this.itemCount = itemCount;
    }

    /**
     * Equal only when both sides have a non-empty word and a positive itemCount and both fields
     * match. A model with an empty word or zero count is not equal even to itself.
     */
    @Override
    public final boolean equals(Object other) {
        boolean equalResult = false;
        if (other instanceof WordModel) {
            WordModel wordModel = (WordModel) other;
            boolean isOtherOK = !TextUtils.isEmpty(wordModel.word) && (wordModel.itemCount > 0);
            boolean isThisOK = !TextUtils.isEmpty(word) && (itemCount > 0);
            equalResult = isOtherOK && isThisOK && word.equals(wordModel.word) && (itemCount == wordModel.itemCount);
        } else {
            equalResult = super.equals(other);
        }

        return equalResult;
    }

    @NonNull
    @Override
    public final String toString() {
        return
                "[WordModel:" +
                        " wordModel=" + word +
                        " itemCount=" + itemCount +
                        "]";
    }

    public final String getWord() {
        return word;
    }

}
