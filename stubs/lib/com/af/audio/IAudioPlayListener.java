// Replacement for the AudioRecord library's IAudioPlayListener: what playing a recording reports.
package com.af.audio;

import android.net.Uri;

public interface IAudioPlayListener {

    void onStart(Uri playUri);

    void onStop(Uri playUri);

    void onComplete(Uri playUri);
}
