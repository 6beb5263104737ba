/*
 * Empty androidx Fragment subclass that adds no behavior of its own.
 */
package app;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

}
