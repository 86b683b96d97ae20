/*
 * Empty fragment that the bar's Treatment item loads as "treatment_fragment".
 */
package com.disease.commondiseases.fragment;

import androidx.fragment.app.Fragment;

public class TreatmentFragment extends Fragment {
}
