package vimeoextractor;

/**
 * Stand-in for the ed-george AndroidVimeoExtractor library, which no registry here serves: only the
 * members this app calls. Receives the outcome of VimeoExtractor.fetchVideoWithURL.
 */
public interface OnVimeoExtractionListener {

    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);
}
