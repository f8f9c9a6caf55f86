package com.sn.nh.gen

/// 视图类型
enum class NHViewType {
    /**
     * Reordering changes ordinals and renaming changes name() and valueOf() results; keep the
     * spellings as written.
     */
    blinks, // 一键围狄
    button, // button
    label, // label
    mediaButton, // 业务面板
    colorPicker, // 取色器
    slider, // 数值滑条
    sliderSwitch, // 开关滑条
    valueDisplay, // 通用四个字值展示
    switchButton, // 开关
    imagebutton, // 图片文字按钮
    threeKeyButton, // 三键按钮
    enumButton, // 多层按钮
    ipcPlayer, // 摄像头播放器
    speakButton, // 说话按钮
    listGrid, // 列表视图
    inputView, // 文本输入框
    brokenLine, // 折线图
    timeLine, // 时间轴
    colorLightPiecewise, // 分段调光
    colorLightColorful, // 七彩灯
    thirdCamera // 同步组网摄像头
}
