/*
 * Sets up a step main screen. The layout resource supplies a container, and onViewCreated adds a
 * ReviewSurfaceView to that container at runtime.
 */
package com.syvetor.step.main;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.RomUtils;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.step.R;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.wallpager.ReviewSurfaceView;

@Route(path = "/step/main/StepMain1Fragment")
public class StepMain1Fragment extends LayoutBaseFragment {
    @Override
    protected int layoutResID() {
        return R.layout.fragment_step_main_1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // fl_container must be present in fragment_step_main_1, because findViewById returns null
        // otherwise and addView would throw.
        FrameLayout flContainer = view.findViewById(R.id.fl_container);
        ReviewSurfaceView wallpagerLayout = new ReviewSurfaceView(getContext());
        wallpagerLayout.setVisible(true);
        // The surface is made visible and given its own SurfaceHolder before it is added to the
        // container.
        wallpagerLayout.attachHolder(wallpagerLayout.getHolder());
        flContainer.addView(wallpagerLayout);
        StringDecoder.decode(new byte[]{}, new byte[]{});

        RomUtils.getRomInfo().toString();
    }
}
