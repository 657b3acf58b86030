/*
 * Shows live step figures from StepCounterService. onViewCreated looks up three text views and
 * registers a step listener and a data listener on the shared service manager, and onDestroyView
 * removes both. The service calls into the listeners, which write straight into the views held in
 * fields.
 */
package com.syvetor.step.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.step.R;
import com.syvetor.step.step.StepCounterService;
import com.syvetor.step.step.StepServiceData;
import com.syvetor.vipgift.StringDecoder;

@Route(path = "/step/main/StepMainFragment")
public class StepMainFragment extends LayoutBaseFragment {

    private TextView tvStep;
    private TextView tvTotalStep;
    private TextView tvTotalDay;
    /**
     * Both listeners are kept in fields because removal in onDestroyView needs the same instances
     * that were added.
     */
    private StepCounterService.StepCounterListener onStepCounterListener;
    private StepCounterService.StepDataListener onStepDataListener;

    public static StepMainFragment newInstance() {
        Bundle args = new Bundle();
        StepMainFragment fragment = new StepMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutResID() {
        return R.layout.fragment_step_main;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops the service from calling into text views of a destroyed view
        // hierarchy. A recreated view registers fresh listeners.
        StepCounterService.manager.getService().removeStepListener(onStepCounterListener);
        StepCounterService.manager.getService().removeDataListener(onStepDataListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvStep = view.findViewById(R.id.tv_step);
        tvTotalStep = view.findViewById(R.id.total_step);
        tvTotalDay = view.findViewById(R.id.total_day);
        // Each step count v is shown appended to the string returned by StringDecoder.decode.
        onStepCounterListener = (v) -> tvStep.setText(StringDecoder.decode(new byte[]{}, new byte[]{}) + v);
        StepCounterService.StepCounterManager manager = StepCounterService.manager;
        manager.getService().addStepListener(onStepCounterListener);
        // The assignment inside the call stores the lambda so that onDestroyView can remove it.
        // The total steps and the user interval day are shown as plain numbers.
        manager.getService().addDataListener(onStepDataListener = (StepServiceData data) -> {
                    tvTotalStep.setText(String.valueOf(data.getTotalStep()));
                    tvTotalDay.setText(String.valueOf(data.getUserIntervalDay()));
                }
        );
    }
}
