/*
 * Shows the character analysis, with the buy offer while it is locked. fetchData gets a
 * fragment-scoped view model and hands it the activity. It then observes the buy status and the
 * analysis data, wires the buy button, and finally asks the view model to load. Both observers are
 * tied to the view's lifecycle. Activity results are forwarded to the view model so that it can
 * handle the outcome of a purchase.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import oms.mmc.app.baziyunshi.databinding.FragmentBaziXinggeFenxiNewBinding;
import oms.mmc.app.baziyunshi.viewmodel.XingGeFenXiViewModel;
import oms.mmc.fast.base.BaseFragment;

/**
 * Character analysis from the server's paipan: shown once all analyses are bought, else the
 * buy-all offer.
 */
public class XingGeFenXiNewFragment extends BaseFragment<FragmentBaziXinggeFenxiNewBinding> {

    private XingGeFenXiViewModel viewModel;

    @Override
    protected FragmentBaziXinggeFenxiNewBinding createViewBinding() {
        return FragmentBaziXinggeFenxiNewBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void fetchData() {
        FragmentBaziXinggeFenxiNewBinding binding = getViewBinding();
        viewModel = new ViewModelProvider(this).get(XingGeFenXiViewModel.class);
        viewModel.bindActivity(getActivity());
        // A locked status shows the lock layout and hides the content, and an unlocked one does
        // the reverse, so exactly one of the two is visible.
        viewModel.getBuyStatus().observe(getViewLifecycleOwner(), locked -> {
            binding.vXingGeLockLayout.setVisibility(locked ? View.VISIBLE : View.GONE);
            binding.vXingGeContentLayout.setVisibility(locked ? View.GONE : View.VISIBLE);
        });
        viewModel.getXingGeFenXiData().observe(getViewLifecycleOwner(), data -> {
            binding.vXingGeTeDianTv.setText(viewModel.joinLines(data.getXing_ge_te_dian()));
            binding.vXingGeYouDianTv.setText(viewModel.joinLines(data.getYou_dian()));
            binding.vXingGeQueDianTv.setText(viewModel.joinLines(data.getQue_dian()));
        });
        binding.vXingGeBuyBtn.setOnClickListener(v -> viewModel.buyAll());
        viewModel.getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // viewModel stays null until fetchData has run, so a result arriving earlier is not
        // forwarded.
        if (viewModel != null) {
            viewModel.onActivityResult(requestCode, resultCode, data);
        }
    }
}
