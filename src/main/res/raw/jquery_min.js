// jquery
