package com.qy.mds.ui.ms.index

import android.widget.Toast
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material.icons.filled.CircleNotifications
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material.icons.filled.SafetyCheck
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.tab.Tab
import cafe.adriel.voyager.navigator.tab.TabOptions
import com.qy.cui.theme.C8
import com.qy.mds.BuildConfig
import com.qy.mds.ui.app.GlobalNav
import com.qy.mds.ui.ms.user.DestroyScreen
import com.qy.mds.ui.ms.user.RealNameVerificationScreen
import com.qy.mds.ui.ms.user.SignInScreen
import com.qy.mds.ui.theme.backgroundColor
import com.qy.mds.ui.theme.surfaceColor
import com.qy.mds.ui.theme.textSecondary

//个人中心
object MeTS : Tab {
    /**
     * remember keeps one TabOptions instance across recompositions instead of building a new one
     * each time the tab bar reads it.
     */
    override val options: TabOptions @Composable get() = remember {
        TabOptions(index = 5u, title = "me", icon = null)
    }

    @Composable
    override fun Content() {
        // rememberScreenModel keeps the same MeSM for as long as this tab stays in its navigator,
        // so notification state survives recomposition.
        val sm = rememberScreenModel { MeSM() }
        val activity = LocalActivity.current
        // A null value means signed out, and the checks below rely on that; collecting with the
        // lifecycle stops updates while the screen is not at least started.
        val user = GlobalNav.user.collectAsStateWithLifecycle()
        val navigator = LocalNavigator.current
        // Detail screens go onto the parent navigator rather than the tab navigator, so they cover
        // the whole tab host; when there is no parent, the ?. calls make each push do nothing.
        val parentNav = navigator?.parent

        // Caches the State object taken from the screen model on first composition; its .value is
        // read inside the switch row, so changes there recompose that row.
        val notification  = remember { sm.notification }

        // The Unit key runs the setup once each time the tab enters composition, not on every
        // recomposition; activity may be null here.
        LaunchedEffect(Unit){ initMeSM(activity, sm) }
        // 整个页面垂直滚动
        Column(modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .verticalScroll(rememberScrollState())
        ) {

            // -------------------------- 1. 顶部 Header --------------------------
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(surfaceColor)
                    .padding(24.dp)
                    .clickable(user.value == null, onClick = { parentNav?.push(SignInScreen()) }),
                contentAlignment = Alignment.TopStart
            ) {
                // The enclosing Box is clickable only while no user is signed in, so tapping the
                // header opens sign-in for guests and does nothing for members.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // 用户头像
                    if (user.value == null){
                        Box(
                            modifier = Modifier.size(80.dp)
                                .clip(CircleShape)
                                .background(Color.LightGray),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Default.Person,
                                contentDescription = null,
                                modifier = Modifier.size(40.dp),
                                tint = Color.White
                            )
                        }
                    }else{
                        // Prefers name, then nick, then a literal fallback; for example name null
                        // and nick "bob" gives "bob", so the avatar shows "B".
                        val n = user.value?.name ?: user.value?.nick ?: "A"
                        TextAvatar(name = n)
                    }

                    Spacer(modifier = Modifier.width(16.dp))

                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        if (user.value == null){
                            Text(
                                text = "去登录，解锁更多惊喜。",
                                color = textSecondary,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }else {
                            // 用户名
                            Text(
                                text = user.value?.name ?: "",
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.headlineSmall
                            )
                            // 昵称
                            Text(
                                text = "昵称：" + (user.value?.nick ?: ""),
                                color = textSecondary,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // -------------------------- 2. 中部功能列表 --------------------------
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(surfaceColor)
            ) {
                // The real-name and account-deletion rows only appear for a signed-in user.
                if (user.value != null){
                    ProfileMenuItem(title = "实名认证", icon = Icons.Default.SafetyCheck){
                        // Only an explicit true counts as verified; a false or null flag opens the
                        // verification screen.
                        if (user.value?.isVerificate == true){
                            Toast.makeText(activity, "您已经完成实名认证" ,Toast.LENGTH_SHORT).show()
                        }else {
                            parentNav?.push(RealNameVerificationScreen())
                        }
                    }
                    ProfileMenuItem(title = "注销用户", icon = Icons.Default.DeleteForever){
                        parentNav?.push(DestroyScreen())
                    }
                }

                // The status label and checkbox both show notification.value, so they change only
                // after the screen model updates that state.
                ProfileMenuItem(title = "个性化通知", icon = Icons.Default.CircleNotifications, trailing = {
                    val isNotification = notification.value
                    Row(
                        modifier = Modifier.wrapContentWidth().height(30.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ){
                        Text(text = "(" + (if (isNotification) "已开启" else "已关闭") + ")", color = C8, fontSize = 12.sp)
                        Spacer(Modifier.size(4.dp))
                        // The new checked value is ignored and the model is simply toggled, so a
                        // checkbox tap and a row tap do the same thing; with no activity, nothing
                        // happens.
                        Checkbox(isNotification, modifier = Modifier.size(30.dp), onCheckedChange = {
                            activity?.let { sm.toogle(it) }
                        })
                    }
                }){
                    // Tapping anywhere on the row toggles notifications too, through the same
                    // sm.toogle call as the checkbox.
                    activity?.let { sm.toogle(it) }
                }

                ProfileMenuItem(title = "隐私协议", icon = Icons.Default.PrivacyTip){
                    activity?.let { GlobalNav.jumpPrivacy(it) }
                }

                ProfileMenuItem(title = "用户协议", icon = Icons.Default.Policy){
                    activity?.let { GlobalNav.jumpUser(it) }
                }

                ProfileMenuItem(title = "SDK引用",icon = Icons.Default.Menu){
                    activity?.let { GlobalNav.jumpSdk(it) }
                }

                // The filing and version rows get an empty click handler, so they show a ripple
                // but do nothing; their trailing text replaces the arrow.
                ProfileMenuItem(title = "备案信息", icon = Icons.Default.VerifiedUser, trailing = {
                    MetadataText()
                }){}
                ProfileMenuItem(title = "版本信息", icon = Icons.Default.Info, trailing = {
                    VersionText()
                }){}
            }

            Spacer(modifier = Modifier.height(16.dp))

            // -------------------------- 3. 底部操作 --------------------------
            if (user.value != null){
                // clickable comes before padding, so the padded area also triggers
                // GlobalNav.logoff.
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .background(surfaceColor)
                        .clickable { GlobalNav.logoff() }
                        .padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "退出登录", color = Color.Red, fontWeight = FontWeight.Bold)
                }
            }

            // 4. 版权信息
            if (activity != null) {
                Spacer(modifier = Modifier.weight(1f)) // 用于将底部拉开

                // The label comes from the package manager each time this block recomposes, and is
                // shown only when an activity is available.
                val applicationInfo = activity.packageManager.getApplicationInfo(activity.packageName, 0)
                val str = activity.packageManager.getApplicationLabel(applicationInfo).toString()
                Text(
                    text = "Copyright © 2025 $str",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    color = Color.Gray.copy(alpha = 0.5f),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }

    @Composable
    fun ProfileMenuItem(title: String, icon: ImageVector, trailing: (@Composable () -> Unit)? = null, click: () -> Unit) {
        // clickable is applied before padding, so the 16 dp inset on every side is part of the tap
        // target.
        Row(
            modifier = Modifier.fillMaxWidth().clickable { click() }.padding(horizontal = 16.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = textSecondary)
            Spacer(modifier = Modifier.width(16.dp))
            Text(text = title, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)

            // trailing?.let returns Unit, which is non-null, so the run block draws the default
            // arrow only when no trailing content was passed.
            trailing?.let {
                it()
            } ?: run {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowForwardIos, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.LightGray)
            }
        }
        // The 56 dp start inset equals the 16 dp row padding plus the 24 dp icon plus the 16 dp
        // spacer, so the divider lines up with the row title.
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp), thickness = 0.5.dp, color = backgroundColor)
    }

    // 备案号，例如 "鄂ICP备2023002590号-7A"
    @Composable
    private fun MetadataText() {
        // The filing number is a build-time constant read from BuildConfig.
        Text(text = BuildConfig.APP_BEIAN, color = C8, fontSize = 12.sp)
    }

    // 版本名，例如 "版本 1.0"
    @Composable
    private fun VersionText() {
        // The version name is read from BuildConfig and prefixed with the localized word for
        // version.
        Text(text = "版本 ${BuildConfig.VERSION_NAME}", color = C8, fontSize = 12.sp)
    }

    @Composable
    fun TextAvatar(name: String) {
        Box(
            modifier = Modifier
                .size(80.dp) // 设置大小
                .clip(CircleShape) // 裁剪成圆形
                .background(Color.Blue), // 设置背景颜色
            contentAlignment = Alignment.Center
        ) {
            // take(1) returns an empty string when the name is empty, which leaves the circle
            // blank; uppercase changes only letters that have case, so "bob" shows "B" and a CJK
            // character is shown unchanged.
            Text(
                text = name.take(1).uppercase(),
                color = Color.White,
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
