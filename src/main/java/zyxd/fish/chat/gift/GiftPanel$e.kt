package zyxd.fish.chat.gift
