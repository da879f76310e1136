/*
 * Holds one cached pair that TranslationEntryDao reads and writes. id is null until the row is
 * inserted and then holds its row id, while the other three fields are the stored columns.
 */
package com.googletranslationer.db.datas;


/** One cached translation: source text, its translation and the target language (unique per source text and language). */
public class TranslationEntry {
    /**
     * GoogleTranslationer builds entries with a null id; the DAO fills it in after the insert.
     */
    private Long id;
    private String srcText;
    private String translationText;
    private String dstLang;

    public TranslationEntry() {
    }

    /**
     * The argument order matches the column order that readEntity passes it: id, source text,
     * translation, target language.
     */
    public TranslationEntry(Long id, String srcText, String translationText, String dstLang) {
        this.id = id;
        this.srcText = srcText;
        this.translationText = translationText;
        this.dstLang = dstLang;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSrcText() {
        return srcText;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public String getTranslationText() {
        return translationText;
    }

    public void setTranslationText(String translationText) {
        this.translationText = translationText;
    }

    public String getDstLang() {
        return dstLang;
    }

    public void setDstLang(String dstLang) {
        this.dstLang = dstLang;
    }


    @Override
    public String toString() {
        // Prints the full source and translated texts.
        return "TranslationEntry{id=" + id + ", srcText=" + srcText + ", translationText=" + translationText + ", dstLang=" + dstLang + "}";
    }

}
