/*
 * Builds one AssessmentAnalyticsFragment per report for a view pager. Each fragment gets its
 * report entity, the assessment id and title, and a flag in its arguments. The tab titles are the
 * reports' own titles.
 */
package app.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.reader.ui.AssessmentAnalyticsFragment;
import com.galridex.reader.entities.AssessmentReportEntity;

import java.util.ArrayList;

public class ReportPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<AssessmentReportEntity> reports;
    private final String assessmentId, assessmentTitle;

    public ReportPagerAdapter(FragmentManager fm, ArrayList<AssessmentReportEntity> reports, String assessmentId, String assessmentTitle) {
        super(fm);
        this.reports = reports;
        this.assessmentId = assessmentId;
        this.assessmentTitle = assessmentTitle;
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Fragment getItem(int pos) {
        // A new fragment is built per call. FragmentPagerAdapter only asks for one when the
        // fragment manager does not already hold a fragment for that page.
        final Fragment fragment = new AssessmentAnalyticsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("REPORT_ENTITY", reports.get(pos));
        bundle.putString("ASSESSMENT_ID", assessmentId);
        bundle.putString("ASSESSMENT_TITLE", assessmentTitle);
        // True when there are zero or one reports, so a single report gets true and every page of
        // a two-report set gets false.
        bundle.putBoolean("SHOW_MESSAGE_FLAG", reports.size() <= 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        return reports.get(pos).getReportTitle();
    }
}
