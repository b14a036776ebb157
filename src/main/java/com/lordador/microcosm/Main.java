/*
 * Application activity that inherits its entire behaviour from LoaderActivity.
 */
package com.lordador.microcosm;

import com.ideaworks3d.marmalade.LoaderActivity;

public class Main extends LoaderActivity {
}
