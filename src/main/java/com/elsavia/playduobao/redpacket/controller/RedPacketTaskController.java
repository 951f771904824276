/*
 * Inflates and fills one row of the red-packet task list. inflate must run first: it keeps the
 * context and stores the child views in fields, so each controller instance serves only the row it
 * inflated. bind casts the item to RedPacketTaskEntity, and bindEntity sets the name, the HTML
 * description, the tag icon, the button colour, the countdown and the flag icons, then picks the
 * button's destination from appUrlType. unbind returns the views to their defaults and detaches
 * the countdown, so the row can be bound again.
 */
package com.elsavia.playduobao.redpacket.controller;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.common.WebViewActivity;
import com.elsavia.playduobao.game.GameActivity;
import com.elsavia.playduobao.product.ui.ProductCategoryActivity;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.elsavia.playduobao.product.ui.ProductSearchResultActivity;
import com.elsavia.playduobao.recharge.RechargeActivity;
import com.elsavia.playduobao.redpacket.entity.RedPacketTaskEntity;
import com.elsavia.playduobao.redpacket.response.RedPacketTaskResponse;
import com.elsavia.playduobao.tenyuan.TenYuanActivity;

public class RedPacketTaskController implements ListItemController {

    /**
     * Set in inflate and used by every click listener; the context passed to bind is not used.
     */
    private Context context;

    /**
     * Filled by inflate; if bind runs before inflate these are still null and the first setter
     * call fails.
     */
    private ImageView tagImage,flagImage;
    private TextView nameText,descText;
    private LinearLayout operLayout,countdownLayout;
    private Button actionButton;


    @Override
    public void bind(Context context, Object data, View view) {
        bindEntity(context, (RedPacketTaskEntity) data, view);
    }

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_redpacket_task_list_item_layout, null, false);

        this.context = context;

        tagImage = view.findViewById(R.id.iv_tag);
        flagImage = view.findViewById(R.id.iv_flag);
        nameText = view.findViewById(R.id.tv_name);
        descText = view.findViewById(R.id.tv_desc);
        operLayout = view.findViewById(R.id.ll_oper);
        countdownLayout = view.findViewById(R.id.ll_countdown);
        actionButton = view.findViewById(R.id.btn_do);

        return view;
    }





    public void bindEntity(Context context, RedPacketTaskEntity entity,
                           View view) {

        // For countdown tasks the response already holds a CountdownView built by
        // RedPacketTaskListAdapter.toEntities.
        final RedPacketTaskResponse info = entity.getResponse();

        nameText.setText(info.name);
        // appDesc is parsed as HTML, so tags in it render as styling rather than as text.
        descText.setText(
                Html.fromHtml(info.appDesc));

        // Red is the default button colour: tagId 1 switches it to blue and 3 to yellow, 2 and 4
        // keep red, and any other tagId leaves tagImage hidden as unbind left it. The button is
        // set red at once and gets btnBgRid only in the branches that show it.
        int btnBgRid = R.drawable.selector_redround_mini_btn;
        actionButton.setBackgroundResource(R.drawable.selector_redround_mini_btn);
        if (info.tagId == 1) {
            tagImage.setVisibility(View.VISIBLE);
            tagImage.setImageResource(R.drawable.ico_red_packet_hot);
            btnBgRid = R.drawable.selector_blueround_mini_btn;
        } else if (info.tagId == 3) {
            tagImage.setVisibility(View.VISIBLE);
            tagImage.setImageResource(R.drawable.ico_red_packet_festival);
            btnBgRid = R.drawable.selector_yellowround_mini_btn;
        } else if (info.tagId == 4) {
            tagImage.setVisibility(View.VISIBLE);
            tagImage.setImageResource(R.drawable.ico_red_packet_recommend);
            btnBgRid = R.drawable.selector_redround_mini_btn;
        } else if (info.tagId == 2) {
            tagImage.setVisibility(View.VISIBLE);
            tagImage.setImageResource(R.drawable.ico_red_packet_tot);
            btnBgRid = R.drawable.selector_redround_mini_btn;
        }


        //倒计时
        if (info.showCountdown == 1) {
            operLayout.setVisibility(View.VISIBLE);

            // The view is null unless the adapter built this entity with showCountdown 1. addView
            // fails if the view still has a parent, so unbind's removeAllViews must detach it
            // before this entity is bound into another row.
            if (info.countdownView != null) {
                countdownLayout.addView(info.countdownView);
                info.countdownView.start();
            }

        } else {
            operLayout.setVisibility(View.GONE);
        }

        // Each known appUrlType shows the flag icons and a button that opens a different screen
        // when clicked; only types 2, 3 and 4 parse appUrlId as an integer.
        if (info.appUrlType == 2) {
            operLayout.setVisibility(View.VISIBLE);

            if (info.showUnlimint == 1) {
                flagImage.setVisibility(View.VISIBLE);
                flagImage.setImageResource(R.drawable.ico_red_packet_long_term);
            }
            // Checked after showUnlimint, so when both are 1 the accomplished icon replaces the
            // long-term one.
            if (info.showFinish == 1) {
                flagImage.setVisibility(View.VISIBLE);
                flagImage.setImageResource(R.drawable.ico_red_packet_accomplish);
            }

            // parseInt runs during binding, so an appUrlId that is not a decimal integer throws
            // NumberFormatException here rather than on click.
            final int appId = Integer.parseInt(info.appUrlId);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setBackgroundResource(btnBgRid);
            // A new listener is set on every bind, replacing the one left by the item this row
            // showed before.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductCategoryActivity.start(RedPacketTaskController.this.context,appId);
                }
            });
        } else if (info.appUrlType == 3) {
            // Type 3 opens the product details for the id in appUrlId.
            operLayout.setVisibility(View.VISIBLE);
            if (info.showUnlimint == 1) {
                flagImage.setVisibility(View.VISIBLE);
                flagImage.setImageResource(R.drawable.ico_red_packet_long_term);
            }
            if (info.showFinish == 1) {
                flagImage.setVisibility(View.VISIBLE);
                flagImage.setImageResource(R.drawable.ico_red_packet_accomplish);
            }


            final int appId = Integer.parseInt(info.appUrlId);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setBackgroundResource(btnBgRid);

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductDetailsActivity.start(RedPacketTaskController.this.context, appId);
                }
            });
        } else if (info.appUrlType == 5) {
            operLayout.setVisibility(View.VISIBLE);
            if (info.showUnlimint == 1) {
                flagImage.setVisibility(View.VISIBLE);
                flagImage.setImageResource(R.drawable.ico_red_packet_long_term);
            }
            if (info.showFinish == 1) {
                flagImage.setVisibility(View.VISIBLE);
                flagImage.setImageResource(R.drawable.ico_red_packet_accomplish);
            }

            // Type 5 opens TenYuanActivity and ignores appUrlId.
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setBackgroundResource(btnBgRid);

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TenYuanActivity.start(RedPacketTaskController.this.context);
                }
            });
        } else if (info.appUrlType == 4) {
            // Type 4 opens the game screen for the parsed id.
            operLayout.setVisibility(View.VISIBLE);
            if (info.showUnlimint == 1) {
                flagImage.setVisibility(View.VISIBLE);
                flagImage.setImageResource(R.drawable.ico_red_packet_long_term);
            }
            if (info.showFinish == 1) {
                flagImage.setVisibility(View.VISIBLE);
                flagImage.setImageResource(R.drawable.ico_red_packet_accomplish);
            }


            final int appId = Integer.parseInt(info.appUrlId);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setBackgroundResource(btnBgRid);

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameActivity.start(RedPacketTaskController.this.context, appId);
                }
            });
        }
        else if (info.appUrlType == 1) {
        // Type 1 opens the recharge screen and needs no id.
        operLayout.setVisibility(View.VISIBLE);
        if (info.showUnlimint == 1) {
            flagImage.setVisibility(View.VISIBLE);
            flagImage.setImageResource(R.drawable.ico_red_packet_long_term);
        }
        if (info.showFinish == 1) {
            flagImage.setVisibility(View.VISIBLE);
            flagImage.setImageResource(R.drawable.ico_red_packet_accomplish);
        }

        actionButton.setVisibility(View.VISIBLE);
        actionButton.setBackgroundResource(btnBgRid);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivity.launch(RedPacketTaskController.this.context);
            }
        });
    }else if (info.appUrlType == 6) {
        operLayout.setVisibility(View.VISIBLE);
        if (info.showUnlimint == 1) {
            flagImage.setVisibility(View.VISIBLE);
            flagImage.setImageResource(R.drawable.ico_red_packet_long_term);
        }
        if (info.showFinish == 1) {
            flagImage.setVisibility(View.VISIBLE);
            flagImage.setImageResource(R.drawable.ico_red_packet_accomplish);
        }

        // Type 6 treats appUrlId as the page URL and appTitle as its title, and passes both on
        // without checks.
        final String url = info.appUrlId;
        final String title = info.appTitle;
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setBackgroundResource(btnBgRid);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(RedPacketTaskController.this.context, title, url);
            }
        });
    } else if (info.appUrlType == 7) {
        operLayout.setVisibility(View.VISIBLE);
        if (info.showUnlimint == 1) {
            flagImage.setVisibility(View.VISIBLE);
            flagImage.setImageResource(R.drawable.ico_red_packet_long_term);
        }
        if (info.showFinish == 1) {
            flagImage.setVisibility(View.VISIBLE);
            flagImage.setImageResource(R.drawable.ico_red_packet_accomplish);
        }

        // Type 7 uses appUrlId as the search keyword.
        final String tag = info.appUrlId;
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setBackgroundResource(btnBgRid);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductSearchResultActivity.start(RedPacketTaskController.this.context, tag);
            }
        });
    }
        else {
            // Unknown types hide the countdown container and the button; unbind makes the
            // container visible again for the next item.
            countdownLayout.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            operLayout.setVisibility(View.VISIBLE);
            if (info.showUnlimint == 1) {
                flagImage.setVisibility(View.VISIBLE);
                flagImage.setImageResource(R.drawable.ico_red_packet_long_term);
            }
            if (info.showFinish == 1) {
                flagImage.setVisibility(View.VISIBLE);
                flagImage.setImageResource(R.drawable.ico_red_packet_accomplish);
            }
        }

    }

    /**
     * Restores the defaults that bindEntity relies on. The tag and flag icons are hidden so that
     * only matched cases show them, operLayout is hidden, and the countdown container is made
     * visible and emptied so the attached CountdownView is released. Button visibility is not
     * reset here because every bindEntity path sets it.
     */
    @Override
    public void unbind(Context context, View view) {
        tagImage.setVisibility(View.GONE);
        flagImage.setVisibility(View.GONE);
        operLayout.setVisibility(View.GONE);
        countdownLayout.setVisibility(View.VISIBLE);
        countdownLayout.removeAllViews();
        nameText.setText("");
        descText.setText("");
    }

}
