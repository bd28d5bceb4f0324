// Replacement for BaseFramework's LifeCircleListener: told when its BaseActivity resumes and is destroyed.
package com.kongzue.baseframework.interfaces;

public abstract class LifeCircleListener {

    public void onResume() {
    }

    public void onDestroy() {
    }
}
