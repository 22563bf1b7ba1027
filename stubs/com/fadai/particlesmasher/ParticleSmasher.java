// Stand-in for com.ifadai:particlesmasher's com.fadai.particlesmasher.ParticleSmasher. The app
// only creates one and never smashes a view with it, so the constructor is all there is.
package com.fadai.particlesmasher;

import android.app.Activity;

public class ParticleSmasher {

    public ParticleSmasher(Activity activity) {
    }
}
